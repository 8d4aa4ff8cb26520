#!/usr/bin/env bash
# Starts the loader: builds it, starts the stand-in report server and runs
# Rs2Applet in the stand-in applet viewer with main=${1:-GameApplet}.
set -eu
cd "$(dirname "$0")/.."
port=${REPORT_PORT:-8089}
mvn -q -B -DskipTests package
mkdir -p target/stubs
javac -nowarn -cp target/classes -d target/stubs stubs/*.java
cp=target/classes:target/stubs
java -cp "$cp" ReportServer "$port" &
server=$!
trap 'kill $server' EXIT
viewer=(java -cp "$cp" AppletViewer "http://127.0.0.1:$port/" "main=${1:-GameApplet}")
if [ -z "${DISPLAY:-}" ]; then viewer=(xvfb-run -a "${viewer[@]}"); fi
"${viewer[@]}"
