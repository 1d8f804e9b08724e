#!/bin/bash
# Starts the program: the back-end stand-in (stubs/server) on PORT with DATA, then Splash1Activity under Robolectric
# (src/test/java/com/quanoren/app/ProgramStart.java), printing each screen that shows with its visible texts.
cd "$(dirname "$0")/.." || exit 1
PORT=${PORT:-8099}
DATA=${DATA:-target/server-data}
mkdir -p target "$DATA"
java stubs/server/Server.java "$PORT" "$DATA" > target/server.log 2>&1 &
trap 'kill $!' EXIT
graphics=""
[ "$(uname -m)" = x86_64 ] && graphics="-Drobolectric.graphicsMode=NATIVE"
mvn -B -ntp test -Dtest=ProgramStart -Dquanoren.host="http://127.0.0.1:$PORT" $graphics | grep -E "^(==|   |--)"
echo "== back-end requests (target/server.log):"
cat target/server.log
