#!/bin/sh
# Stand-in for the SoundCloud API, which can't be reached here: Python's http.server on 127.0.0.1
# answers GET /users/exampleartist/playlists.json with the JSON file of playlists given, 404 for
# what it doesn't have. Usage: stubs/soundcloud-api.sh playlists.json [port, default 8000]
set -e
dir=$(mktemp -d)
mkdir -p "$dir/users/exampleartist"
cp "$1" "$dir/users/exampleartist/playlists.json"
exec python3 -m http.server "${2:-8000}" --bind 127.0.0.1 --directory "$dir"
