#!/usr/bin/env bash
# The start: builds the app, then runs it under Robolectric with standin.Start, which starts the
# IM and web interface stand-ins unless they already run and plays the game's JS from standard
# input, one call a line. Settings go in START_OPTS, e.g. START_OPTS="-Dqf.im.port=13100".
set -e
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false $START_OPTS \
    -cp "target/test-classes:target/classes:target/aar/classes.jar:$(cat target/classpath.txt)" standin.Start
