# An snmpd "pass" script: answers a get (-g) or get-next (-n) for OID from the data file, whose
# lines are "OID TYPE VALUE" (TYPE as the pass protocol names it: integer, string, objectid, ...).
# Usage (snmpd.conf): pass <subtree> /usr/bin/python3 agent.py <data file>
import sys

def key(oid):
    return [int(x) for x in oid.strip('.').split('.')]

rows = []
for line in open(sys.argv[1]):
    line = line.strip()
    if line and not line.startswith('#'):
        oid, typ, value = line.split(None, 2)
        rows.append((key(oid), oid, typ, value))
rows.sort()
op, req = sys.argv[2], key(sys.argv[3])
for k, oid, typ, value in rows:
    if (op == '-g' and k == req) or (op == '-n' and k > req):
        print(oid)
        print(typ)
        print(value)
        break
