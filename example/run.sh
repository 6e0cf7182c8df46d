#!/usr/bin/env bash
# Runs example/Example.java against the local MariaDB that sql/server.sh starts.
# Usage: bash example/run.sh PATHWAY-NAME OUTPUT-FOLDER
set -euo pipefail
cd "$(dirname "$0")/.."
bash sql/server.sh >/dev/null
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
java -cp "target/classes:$(cat target/classpath.txt)" \
	-Dmetnet.server=127.0.0.1:3307 -Dmetnet.username=metnet -Dmetnet.password=metnet \
	example/Example.java "$@"
