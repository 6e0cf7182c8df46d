#!/usr/bin/env bash
# Starts a throwaway MariaDB server on 127.0.0.1 for the tests and the example, and loads the
# schema and the sample data into it afresh. Installs Debian's mariadb-server when mariadbd is
# missing. It listens on port 3307; METNET_DB_DIR (/tmp/metnet-mariadb) holds its data.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
port=3307
dir=${METNET_DB_DIR:-/tmp/metnet-mariadb}
export PATH="$PATH:/usr/sbin"

if ! command -v mariadbd >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

client() { mariadb --no-defaults --socket="$dir/mysqld.sock" -uroot "$@"; }

if ! client -e 'select 1' >/dev/null 2>&1; then
	rm -rf "$dir"
	mkdir -p "$dir"
	mariadb-install-db --no-defaults --user=root --datadir="$dir/data" \
		--lower-case-table-names=1 >"$dir/install.log" 2>&1 || { cat "$dir/install.log"; exit 1; }
	setsid mariadbd --no-defaults --user=root --datadir="$dir/data" --socket="$dir/mysqld.sock" \
		--pid-file="$dir/mysqld.pid" --bind-address=127.0.0.1 --port="$port" \
		--lower-case-table-names=1 </dev/null >"$dir/server.log" 2>&1 &
	for i in $(seq 60); do
		client -e 'select 1' >/dev/null 2>&1 && break
		[ "$i" = 60 ] && { cat "$dir/server.log"; exit 1; }
		sleep 1
	done
fi

client <<'SQL'
drop database if exists metnet2;
drop database if exists metnet2_my;
create user if not exists 'metnet'@'127.0.0.1' identified by 'metnet';
grant all on metnet2.* to 'metnet'@'127.0.0.1';
grant all on metnet2_my.* to 'metnet'@'127.0.0.1';
SQL
cat "$here/metnet2.sql" "$here/metnet2_my.sql" "$here/sample.sql" | client
echo "MariaDB is up on 127.0.0.1:$port with the sample data"
