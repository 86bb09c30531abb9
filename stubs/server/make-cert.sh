#!/usr/bin/env bash
# Stand-in for the app servers' TLS certificates: regenerates standin.p12 (PKCS12, password
# "standin"), one self-signed key entry covering every host name in ./hosts. The same file is the
# stand-in server's key store and the JVM trust store (-Djavax.net.ssl.trustStore).
set -euo pipefail
cd "$(dirname "$0")"
san=$(awk '!/^#/ && NF>1 {print "dns:" $2}' hosts | paste -sd, -)
rm -f standin.p12
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
    -dname "CN=standin" -ext "san=$san,ip:127.0.0.1" \
    -storetype PKCS12 -keystore standin.p12 -storepass standin -keypass standin
