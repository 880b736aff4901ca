#!/usr/bin/env python3
"""Keeps build/excluded.txt (the first commit's files that don't compile yet) true to the compilers.

  python3 build/fit.py            try every listed file again, then put back each one that fails
  python3 build/fit.py PATH...    try only these listed files (or folders) again
  python3 build/fit.py --keep     only add the files that fail now (the list only grows)

Each round runs `mvn compile` and adds every source file that kotlinc or javac names in an
error, until the build compiles. Paths are relative to src/main/java.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, 'build', 'excluded.txt')
COPY = os.path.join(ROOT, 'target', 'src-main') + '/'
ERR = re.compile(r'^\[ERROR\] (?:file://)?(' + re.escape(COPY) + r'[^:\[\s]+\.(?:kt|java))', re.M)


def read():
    return set(l.strip() for l in open(LIST) if l.strip()) if os.path.exists(LIST) else set()


def write(paths):
    with open(LIST, 'w') as f:
        f.writelines(p + '\n' for p in sorted(paths))


def main(args):
    listed = read()
    if '--keep' in args:
        tried = set()
    elif args:
        tried = {p for p in listed if any(p == a.rstrip('/') or p.startswith(a.rstrip('/') + '/') for a in args)}
    else:
        tried = set(listed)
    write(listed - tried)
    for n in range(1, 200):
        r = subprocess.run(['mvn', '-o', '-B', '-ntp', 'compile'], cwd=ROOT, capture_output=True, text=True)
        bad = {m.group(1)[len(COPY):] for m in ERR.finditer(r.stdout)}
        if r.returncode == 0:
            break
        if not bad:
            sys.stdout.write(r.stdout[-6000:])
            sys.exit('build failed with no file to exclude')
        # a file tried again is put back first: its errors may show in files that compiled before it
        back_in = bad & (tried - read())
        listed = read() | (back_in or bad)
        write(listed)
        print(f'round {n}: {len(back_in or bad)} more excluded, {len(listed)} listed', flush=True)
    back = tried - read()
    print(f'compiles; {len(read())} listed; {len(back)} of {len(tried)} tried came back in')


if __name__ == '__main__':
    main(sys.argv[1:])
