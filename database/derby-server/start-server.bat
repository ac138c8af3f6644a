@echo off
rem Starts Derby's network server on port 1527 with the program's own libraries.
cd /d "%~dp0"
java -cp "..\..\target\lib\*" org.apache.derby.drda.NetworkServerControl start -p 1527 -noSecurityManager
