#!/bin/sh
# Starts Derby's network server on port 1527 with the program's own libraries; its output goes to server.log.
cd "$(dirname "$0")"
nohup java -cp "../../target/lib/*" org.apache.derby.drda.NetworkServerControl start -p 1527 -noSecurityManager > server.log 2>&1 &
