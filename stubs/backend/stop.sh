#!/usr/bin/env bash
# Stops what start.sh started for the stand-in Parse backend; --purge also deletes its database
# cluster, files and logs.
set -uo pipefail

ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
STATE_DIR="${PARSE_STATE_DIR:-$ROOT/.state}"
PG_DIR="${PG_DIR:-/tmp/uprom-backend-pg}"
PG_BIN=/usr/lib/postgresql/15/bin
PID_FILE="$STATE_DIR/parse-server.pid"

if [ -s "$PID_FILE" ]; then
  pid="$(cat "$PID_FILE")"
  kill -TERM "$pid" 2>/dev/null && for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
  kill -KILL "$pid" 2>/dev/null
  rm -f "$PID_FILE"
fi
if [ -s "$PG_DIR/data/postmaster.pid" ]; then
  if [ "$(id -u)" = 0 ]; then
    runuser -u postgres -- "$PG_BIN/pg_ctl" -D "$PG_DIR/data" -m fast -w stop >/dev/null
  else
    "$PG_BIN/pg_ctl" -D "$PG_DIR/data" -m fast -w stop >/dev/null
  fi
fi
if [ "${1:-}" = "--purge" ]; then
  rm -rf "$STATE_DIR" "$PG_DIR"
fi
