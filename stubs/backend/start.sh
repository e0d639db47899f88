#!/usr/bin/env bash
# Starts the stand-in for the app's Parse backend: PostgreSQL 15 in a cluster of its own on
# 127.0.0.1:$PG_PORT and parse-server (index.js) on http://127.0.0.1:$PARSE_PORT/parse.
# Installs what is missing (apt, npm ci) and reuses whatever is already running.
set -euo pipefail

ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
STATE_DIR="${PARSE_STATE_DIR:-$ROOT/.state}"
LOG_DIR="$STATE_DIR/logs"
PG_BIN=/usr/lib/postgresql/15/bin
PG_PORT="${PG_PORT:-55432}"
# The postgres user must reach the cluster's folder, wherever the checkout is.
PG_DIR="${PG_DIR:-/tmp/uprom-backend-pg}"
PARSE_PORT="${PARSE_PORT:-1337}"
HEALTH_URL="http://127.0.0.1:$PARSE_PORT/parse/health"

log() { printf '[backend %s] %s\n' "$(date +%T)" "$*"; }
die() { log "ERROR: $*"; exit 1; }
mkdir -p "$STATE_DIR" "$LOG_DIR"

need=()
[ -x "$PG_BIN/postgres" ] || need+=(postgresql-15)
command -v curl >/dev/null || need+=(curl)
command -v node >/dev/null || need+=(nodejs npm)
if [ ${#need[@]} -gt 0 ]; then
  log "apt-get install ${need[*]}"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq >"$LOG_DIR/apt.log" 2>&1 || { cat "$LOG_DIR/apt.log"; die "apt-get update failed"; }
  apt-get install -y -q --no-install-recommends "${need[@]}" >>"$LOG_DIR/apt.log" 2>&1 \
    || { tail -30 "$LOG_DIR/apt.log"; die "apt-get install failed"; }
fi

if [ ! -f "$ROOT/node_modules/.package-lock.json" ] \
   || [ "$ROOT/package-lock.json" -nt "$ROOT/node_modules/.package-lock.json" ]; then
  log "npm ci"
  (cd "$ROOT" && npm ci --no-audit --no-fund --loglevel=error) >"$LOG_DIR/npm-ci.log" 2>&1 \
    || { tail -30 "$LOG_DIR/npm-ci.log"; die "npm ci failed"; }
fi

# initdb refuses to run as root, so the cluster belongs to "postgres" when we are root.
if [ "$(id -u)" = 0 ]; then
  as_pg() { runuser -u postgres -- "$@"; }
  mkdir -p "$PG_DIR" && chown postgres:postgres "$PG_DIR"
else
  as_pg() { "$@"; }
  mkdir -p "$PG_DIR"
fi
if [ ! -s "$PG_DIR/data/PG_VERSION" ]; then
  log "initdb $PG_DIR/data"
  as_pg "$PG_BIN/initdb" -D "$PG_DIR/data" -U postgres -E UTF8 --no-locale --auth-local=trust \
    --auth-host=scram-sha-256 >"$LOG_DIR/initdb.log" 2>&1 || { cat "$LOG_DIR/initdb.log"; die "initdb failed"; }
fi
if ! as_pg "$PG_BIN/pg_ctl" -D "$PG_DIR/data" status >/dev/null 2>&1; then
  log "starting PostgreSQL on 127.0.0.1:$PG_PORT"
  as_pg "$PG_BIN/pg_ctl" -D "$PG_DIR/data" -l "$PG_DIR/postgres.log" -w -t 60 \
    -o "-c listen_addresses=127.0.0.1 -p $PG_PORT -k $PG_DIR" start >/dev/null \
    || { tail -20 "$PG_DIR/postgres.log"; die "PostgreSQL did not start"; }
fi
psql_su() { as_pg "$PG_BIN/psql" -h "$PG_DIR" -p "$PG_PORT" -U postgres -v ON_ERROR_STOP=1 -qAt "$@"; }
[ "$(psql_su -d postgres -c "SELECT 1 FROM pg_roles WHERE rolname='parse'")" = 1 ] \
  || psql_su -d postgres -c "CREATE ROLE parse LOGIN PASSWORD 'parsepass'"
[ "$(psql_su -d postgres -c "SELECT 1 FROM pg_database WHERE datname='parse'")" = 1 ] \
  || psql_su -d postgres -c "CREATE DATABASE parse OWNER parse"

if curl -sf "$HEALTH_URL" 2>/dev/null | grep -q '"ok"'; then
  log "parse-server already answers on $HEALTH_URL"
  exit 0
fi
log "starting parse-server"
(
  cd "$ROOT"
  export PARSE_PORT PARSE_PID_FILE="$STATE_DIR/parse-server.pid" PARSE_DATA_DIR="$STATE_DIR/parse-data"
  export PARSE_DATABASE_URI="postgres://parse:parsepass@127.0.0.1:$PG_PORT/parse"
  exec setsid node index.js >"$LOG_DIR/parse-server.log" 2>&1 </dev/null
) &
launcher=$!
deadline=$((SECONDS + 120))
until curl -sf "$HEALTH_URL" 2>/dev/null | grep -q '"ok"'; do
  kill -0 "$launcher" 2>/dev/null || { tail -30 "$LOG_DIR/parse-server.log"; die "parse-server exited"; }
  [ $SECONDS -lt $deadline ] || { tail -30 "$LOG_DIR/parse-server.log"; die "parse-server not healthy after 120 s"; }
  sleep 0.5
done
log "ready: $HEALTH_URL (logs in $LOG_DIR)"
