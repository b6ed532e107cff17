#!/bin/bash
# Unpacks the AARs onto the class path and makes R and the resource table with Debian's aapt.
set -e
T=target
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
RES=(); PKGS=()
for aar in $T/aars/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$T/aar-x/$name
	if [ ! -f "$dir/AndroidManifest.xml" ]; then
		mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
	fi
	# androidx.test's AARs belong to the tests alone
	out=$T/classes; case $name in androidx.test*) out=$T/test-classes;; esac
	[ -f "$dir/classes.jar" ] && unzip -q -o -u "$dir/classes.jar" -d "$out"
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		RES+=(-S "$dir/res")
		PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
	--extra-packages "$EXTRA" -I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r -F $T/resources.ap_
