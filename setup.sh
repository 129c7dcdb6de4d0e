#!/usr/bin/env bash
# Installs from Debian's packages what the build and the start need: VTK's Java classes and
# native libraries (libvtk9-java), gcc and the JDK's headers (the UT engine's stand-in library),
# Xvfb to open the window without a display, and a free font.
set -e
pkgs="libvtk9-java xvfb xauth fonts-dejavu-core gcc openjdk-17-jdk-headless"
missing=""
for p in $pkgs; do dpkg -s "$p" >/dev/null 2>&1 || missing="$missing $p"; done
if [ -n "$missing" ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q $missing
fi
