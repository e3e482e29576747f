#!/usr/bin/env bash
# Builds the site and starts it with the two servers it needs:
#   the Derby network server on localhost:1527 (its databases under data/; DB_REACH is made
#   from src/main/resources/db/userdata.sql on the first start),
#   a local SMTP server on localhost:2525 that prints each mail it receives,
#   Tomcat 9 (webapp-runner) with the site at http://localhost:8080/.
# Ctrl-C stops all three.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests package
CP="target/server/*:target/lib/*"
mkdir -p data
java -Dderby.system.home=data -cp "$CP" org.apache.derby.drda.NetworkServerControl start -noSecurityManager &
trap 'java -cp "$CP" org.apache.derby.drda.NetworkServerControl shutdown >/dev/null 2>&1; kill $(jobs -p) 2>/dev/null' EXIT
until java -cp "$CP" org.apache.derby.drda.NetworkServerControl ping >/dev/null 2>&1; do sleep 1; done
if [ ! -d data/DB_REACH ]; then
	java -Dderby.system.home=data -cp "$CP" -Dij.connection.reach="jdbc:derby://localhost:1527/DB_REACH;create=true" \
		org.apache.derby.tools.ij src/main/resources/db/userdata.sql
fi
python3 -W ignore -m smtpd -n -c DebuggingServer localhost:2525 &
java -jar target/server/webapp-runner.jar --enable-naming --port 8080 target/ralvovex-web.war
