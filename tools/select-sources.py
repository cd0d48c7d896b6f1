#!/usr/bin/env python3
"""select-sources.py - the staged source list of the build.

sources.txt lists, one a line, the files and folders of src/main/java that are compiled (paths
relative to src/main/java; '#' starts a comment). This script mirrors them as symlinks into one
folder (target/selected-src) that kotlinc and javac take as their only root for the app's code,
so a class outside the list is not compiled, not even through an import.
"""
import os, shutil, sys

src, lst, farm = sys.argv[1], sys.argv[2], sys.argv[3]
shutil.rmtree(farm, ignore_errors=True)
os.makedirs(farm)
count = 0


def link(rel):
    global count
    dst = os.path.join(farm, rel)
    if os.path.lexists(dst):
        return
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    os.symlink(os.path.abspath(os.path.join(src, rel)), dst)
    count += 1


for line in open(lst, encoding='utf-8'):
    rel = line.split('#', 1)[0].strip().rstrip('/')
    if not rel:
        continue
    path = os.path.join(src, rel)
    if os.path.isdir(path):
        for root, _, files in os.walk(path):
            for f in files:
                if f.endswith(('.kt', '.java')):
                    link(os.path.relpath(os.path.join(root, f), src))
    elif os.path.isfile(path):
        link(rel)
    else:
        sys.exit(f'sources.txt: {rel} not found under {src}')
print(f'select-sources: {count} source files')
