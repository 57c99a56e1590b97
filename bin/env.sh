# Shared steps of bin/start.sh and bin/test.sh: Firebird 3.0, the program's databases, WildFly 24.
# Everything listens on 127.0.0.1.
set -e
ROOT=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
WILDFLY_VERSION=24.0.1.Final
JBOSS_HOME=${JBOSS_HOME:-$ROOT/.run/wildfly-$WILDFLY_VERSION}
DATA_DIR=${ATUALIZADOR_DATA:-/var/lib/atualizador}
FB_PASSWORD=masterkey
JAYBIRD_JAR=$HOME/.m2/repository/org/firebirdsql/jdbc/jaybird/4.0.9.java11/jaybird-4.0.9.java11.jar

firebird_up() {
    if ! command -v isql-fb >/dev/null; then
        apt-get update -qq
        DEBIAN_FRONTEND=noninteractive apt-get install -y -qq firebird3.0-server firebird3.0-utils >/dev/null
    fi
    (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null || service firebird3.0 start
    for _ in $(seq 30); do (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null && break; sleep 1; done
    if ! fbsvcmgr 127.0.0.1:service_mgr user SYSDBA password "$FB_PASSWORD" info_server_version >/dev/null 2>&1; then
        . /etc/firebird/3.0/SYSDBA.password
        echo "create database '127.0.0.1:/tmp/fb-password.fdb' user 'SYSDBA' password '$ISC_PASSWORD';
              alter user SYSDBA password '$FB_PASSWORD'; drop database;" | isql-fb -q
    fi
}

# create_db FILE DDL: creates the database FILE from the script DDL unless it exists.
create_db() {
    [ -f "$1" ] && return 0
    mkdir -p "$(dirname "$1")"
    chown firebird:firebird "$(dirname "$1")"
    { echo "create database '127.0.0.1:$1' user 'SYSDBA' password '$FB_PASSWORD' default character set UTF8;"
      cat "$2"; echo "commit;"; } | isql-fb -q -b
}

databases_up() {
    create_db "$DATA_DIR/atualizador.fdb" "$ROOT/src/main/resources/db/atualizador.sql"
    create_db "$DATA_DIR/tabdef/TABDEF.FDB" "$ROOT/src/main/resources/db/tabdef.sql"
}

cli() { "$JBOSS_HOME/bin/jboss-cli.sh" --connect --controller=127.0.0.1:9990 "$@"; }

wildfly_up() {
    if [ ! -d "$JBOSS_HOME" ]; then
        mvn -B -q dependency:copy -Dartifact=org.wildfly:wildfly-dist:$WILDFLY_VERSION:zip -DoutputDirectory="$ROOT/.run"
        (cd "$ROOT/.run" && unzip -q wildfly-dist-$WILDFLY_VERSION.zip && rm wildfly-dist-$WILDFLY_VERSION.zip)
    fi
    if ! (exec 3<>/dev/tcp/127.0.0.1/9990) 2>/dev/null; then
        # The service "wildfly" for this checkout; JAVA_OPTS are standalone.conf's defaults, with
        # room for the reloads and redeploys the program makes.
        cat >/etc/default/wildfly <<EOF
JBOSS_HOME="$JBOSS_HOME"
JBOSS_PIDFILE="$ROOT/.run/wildfly.pid"
WILDFLY_OUT="$ROOT/.run/wildfly.out"
JAVA_OPTS="-Xms64m -Xmx1g -XX:MetaspaceSize=96M -XX:MaxMetaspaceSize=768m -Djava.net.preferIPv4Stack=true \
    -Djboss.modules.system.pkgs=org.jboss.byteman -Djava.awt.headless=true"
EOF
        install -m 755 "$ROOT/bin/wildfly-init.sh" /etc/init.d/wildfly
        service wildfly start
        for _ in $(seq 120); do
            cli --commands="read-attribute server-state" 2>/dev/null | grep -q running && break
            sleep 1
        done
    fi
    [ -f "$JAYBIRD_JAR" ] || mvn -B -q dependency:get -Dartifact=org.firebirdsql.jdbc:jaybird:4.0.9.java11
    cli --commands="deployment-info --name=jaybird.jar" >/dev/null 2>&1 \
        || cli --command="deploy $JAYBIRD_JAR --name=jaybird.jar"
}

# The data source of the program's database, as the persistence unit names it.
datasource_up() {
    cli --commands="/subsystem=datasources/data-source=AtualizadorDS:read-resource" >/dev/null 2>&1 \
        || cli --command="data-source add --name=AtualizadorDS --jndi-name=java:/AtualizadorDS --driver-name=jaybird.jar \
            --connection-url=jdbc:firebirdsql://127.0.0.1:3050/$DATA_DIR/atualizador.fdb?encoding=UTF8 \
            --user-name=SYSDBA --password=$FB_PASSWORD --statistics-enabled=true"
}

# Firebird with the databases, WildFly with the driver and the data source.
hosts_up() {
    firebird_up
    databases_up
    wildfly_up
    datasource_up
}
