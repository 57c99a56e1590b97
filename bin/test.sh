#!/usr/bin/env bash
# Builds the WAR and runs every test: installs and starts Firebird 3.0 and WildFly 24 first.
. "$(dirname "$0")/env.sh"
hosts_up
cd "$ROOT"
JBOSS_HOME="$JBOSS_HOME" mvn -B verify
