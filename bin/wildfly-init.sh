#!/bin/sh
### BEGIN INIT INFO
# Provides:          wildfly
# Required-Start:    $remote_fs $network
# Required-Stop:     $remote_fs $network
# Default-Start:     2 3 4 5
# Default-Stop:      0 1 6
# Short-Description: WildFly 24 of the Atualizador
### END INIT INFO
# The service "wildfly": bin/env.sh installs it as /etc/init.d/wildfly, with /etc/default/wildfly
# naming JBOSS_HOME, JBOSS_PIDFILE, JAVA_OPTS and WILDFLY_OUT of its checkout. The program's
# "Reiniciar o serviço" runs "service wildfly restart" inside WildFly and waits for it, so restart
# returns at once and stops and starts the server detached, a moment later, once that request has
# had its answer.
. /etc/default/wildfly
export JAVA_OPTS JBOSS_PIDFILE LAUNCH_JBOSS_IN_BACKGROUND=1

case "$1" in
start)
    setsid "$JBOSS_HOME/bin/standalone.sh" -b 127.0.0.1 -bmanagement 127.0.0.1 >"$WILDFLY_OUT" 2>&1 </dev/null &
    ;;
stop)
    PID=$(cat "$JBOSS_PIDFILE" 2>/dev/null) || exit 0
    kill -TERM "$PID" 2>/dev/null || exit 0
    while kill -0 "$PID" 2>/dev/null; do sleep 1; done
    ;;
restart)
    setsid sh -c "sleep 2; '$0' stop; '$0' start" >/dev/null 2>&1 </dev/null &
    ;;
*)
    echo "Usage: $0 {start|stop|restart}" >&2
    exit 1
    ;;
esac
