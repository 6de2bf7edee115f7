#!/bin/sh
# Starts the app under Robolectric (the host): see start/java/StartApp.java.
set -e
cd "$(dirname "$0")"
./prepare.sh
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
