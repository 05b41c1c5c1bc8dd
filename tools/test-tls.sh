#!/usr/bin/env bash
# Makes a self-signed server keystore for the https placeholder hosts and a trust store
# (the JDK's CAs + that certificate) for the test JVM. Usage: test-tls.sh <java.home> <build dir>
set -euo pipefail
JH=$1; D=$2/test-tls; KT=$JH/bin/keytool; PW=changeit
# made again when this script (and so the certificate's host list) is newer than the stores
[ "$D/truststore.p12" -nt "$0" ] && exit 0
rm -rf "$D"; mkdir -p "$D"
"$KT" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
  -ext SAN=dns:api.example,dns:appserver.example,dns:apps.example,dns:backend.example,dns:deals-server.example,dns:loyalty.example,dns:mobileapps.example,dns:receipts.example,dns:refer.example,dns:server.example,dns:storefeed.example,dns:vendor.example,ip:127.0.0.1 \
  -keystore "$D/server.p12" -storetype PKCS12 -storepass $PW -keypass $PW 2>/dev/null
"$KT" -exportcert -rfc -alias backend -keystore "$D/server.p12" -storepass $PW -file "$D/server.crt" 2>/dev/null
"$KT" -importkeystore -noprompt -srckeystore "$JH/lib/security/cacerts" -srcstorepass $PW \
  -destkeystore "$D/truststore.p12" -deststoretype PKCS12 -deststorepass $PW >/dev/null 2>&1
"$KT" -importcert -noprompt -alias backend -file "$D/server.crt" -keystore "$D/truststore.p12" -storepass $PW >/dev/null 2>&1
echo "test-tls: made $D"
