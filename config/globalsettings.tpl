# Template of globalsettings.props, the global settings of the management server: the set-up
# copies it when globalsettings.props is missing, and the programs store their settings there
# (each setting has its default in the code that reads it). EmailKeywords: the fields of an
# event that the e-mail of an event task (tool Action on Events) lists.
MxVersionNumber=C.05.00.01.00
EmailKeywords=Severity$State$Source$IPAddress$Type$Description$Received$AssignedTo$Comments
