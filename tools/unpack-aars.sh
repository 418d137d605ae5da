#!/bin/sh
# Unzips each AAR in $1 into $2/<name> and its classes (classes.jar, libs/*.jar) into $3.
set -e
from=$1; to=$2; classes=$3
mkdir -p "$to" "$classes"
for a in "$from"/*.aar; do
  [ -e "$a" ] || continue
  d="$to/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -e "$j" ] && unzip -qo "$j" -d "$classes"
  done
done
exit 0
