#!/bin/sh
# Builds the app and runs all its tests on a clean machine:
#   ./build.sh                      all tests
#   ./build.sh -Dtest=StartApp      the start: ShopMainActivity under Robolectric, its texts and a screenshot
# Installs Debian's aapt and framework resources when missing, starts the stand-in server of stubs/,
# runs mvn -B test, and stops the server.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res
fi
run="$PWD/stubs/run"
rm -f "$run/hosts"
java stubs/server/StandInServer.java stubs/data "$run" > stubs/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
i=0
while [ ! -f "$run/hosts" ]; do
  i=$((i + 1)); [ $i -le 120 ] || { cat stubs/server.log; exit 1; }
  kill -0 $server 2>/dev/null || { cat stubs/server.log; exit 1; }
  sleep 0.5
done
mvn -B test -Dsurefire.failIfNoSpecifiedTests=false \
  "-Dtest.extraArgs=-Djdk.net.hosts.file=$run/hosts -Djavax.net.ssl.trustStore=$run/trust.jks -Djavax.net.ssl.trustStorePassword=changeit" "$@"
