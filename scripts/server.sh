#!/usr/bin/env bash
# Starts (or, with "stop", stops) the server stand-in (stubs/server) on 127.0.0.1, ports 80 and 443.
# Its key store is made here once with keytool (never committed); the app's JVM trusts it through target/stubs/truststore.jks.
set -euo pipefail
cd "$(dirname "$0")/.."
D=target/stubs
stop() { if [ -f $D/server.pid ]; then kill "$(cat $D/server.pid)" 2>/dev/null || true; rm -f $D/server.pid; sleep 0.5; fi; }
[ "${1:-start}" = stop ] && { stop; exit 0; }
mkdir -p $D/classes
if [ ! -f $D/truststore.jks ]; then
  san=$(grep -v '^#' stubs/hosts | awk '{print "dns:" $2}' | paste -sd, -)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "san=$san" \
    -keystore $D/keystore.jks -storepass changeit -keypass changeit -noprompt
  keytool -exportcert -alias stub -keystore $D/keystore.jks -storepass changeit -file $D/stub.crt
  keytool -importcert -noprompt -alias stub -file $D/stub.crt -keystore $D/truststore.jks -storepass changeit
fi
javac -d $D/classes $(find stubs/server -name '*.java')
stop
java -cp $D/classes -Dstub.keystore=$D/keystore.jks -Dstub.outbox=$D/outbox.txt stubserver.Main > $D/server.log 2>&1 &
echo $! > $D/server.pid
for i in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && exit 0; sleep 0.2; done
echo "the server stand-in did not start:"; cat $D/server.log; exit 1
