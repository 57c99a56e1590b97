#!/usr/bin/env bash
# Starts the program: Firebird 3.0 with the program's and the tabdef databases, WildFly 24 with
# the Jaybird driver and the AtualizadorDS data source, and the WAR deployed on it.
. "$(dirname "$0")/env.sh"
hosts_up
cd "$ROOT"
mvn -B -q package -DskipTests
cli --command="deploy --force target/atualizador.war"
echo "Atualizador: http://127.0.0.1:8080/atualizador/ (user ADMIN, password admin)"
