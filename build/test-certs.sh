#!/usr/bin/env bash
# Makes target/certs/server.jks (key + self-signed cert naming every host in build/hosts) and
# target/certs/truststore.jks (that cert only), for -Djavax.net.ssl.trustStore.
set -euo pipefail
DIR=$1/certs
HOSTS=$2
[ -f "$DIR/truststore.jks" ] && [ "$DIR/truststore.jks" -nt "$HOSTS" ] && exit 0
rm -rf "$DIR"; mkdir -p "$DIR"
SAN=$(grep -v '^#' "$HOSTS" | awk '{for (i = 2; i <= NF; i++) print "dns:" $i}' | sort -u | paste -sd, -)
{
keytool -genkeypair -alias agency -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=agency.example" -ext "SAN=$SAN" \
  -keystore "$DIR/server.jks" -storetype JKS -storepass changeit -keypass changeit
keytool -exportcert -alias agency -rfc -file "$DIR/agency.pem" -keystore "$DIR/server.jks" -storepass changeit
keytool -importcert -noprompt -alias agency -file "$DIR/agency.pem" \
  -keystore "$DIR/truststore.jks" -storetype JKS -storepass changeit
} > "$DIR/keytool.log" 2>&1 || { cat "$DIR/keytool.log" >&2; exit 1; }
