#!/usr/bin/env bash
# The start: under Robolectric, with the server stand-in running, opens the launcher (Login_signupmenu)
# and saves a picture of its window to target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/test.sh -Dtest=StartTest
echo "picture of the launcher: $(pwd)/target/start.png"
