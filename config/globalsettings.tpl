# Template of globalsettings.props, the global settings of the management server: the set-up
# copies it when globalsettings.props is missing, and the programs store their settings there
# (each setting has its default in the code that reads it).
MxVersionNumber=C.05.00.01.00
