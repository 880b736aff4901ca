#!/usr/bin/env python3
"""Writes build/excluded-why.txt: for each file on build/excluded.txt, why it doesn't compile yet
(the compiler's first message on it, or the listed files whose classes it uses).

Runs `mvn compile` (the build as it is), javac over the listed .java files against that build,
then kotlinc over every source (nothing excluded). Paths are relative to src/main/java.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java') + '/'
COPY = os.path.join(ROOT, 'target', 'src-main') + '/'
OUT = os.path.join(ROOT, 'target', 'why')


def run(args, **kw):
    return subprocess.run(args, cwd=ROOT, capture_output=True, text=True, **kw)


def main():
    listed = [l.strip() for l in open(os.path.join(ROOT, 'build', 'excluded.txt')) if l.strip()]
    reasons = {}
    if run(['mvn', '-o', '-B', '-ntp', 'compile']).returncode != 0:
        sys.exit('the build does not compile')
    cpfile = os.path.join(ROOT, 'target', 'why-cp.txt')
    run(['mvn', '-o', '-B', '-ntp', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile])
    cp = [p for p in open(cpfile).read().strip().split(':') if not p.endswith('.aar')]
    cp = [os.path.join(ROOT, 'target', 'classes')] + cp
    java = [SRC + p for p in listed if p.endswith('.java')]
    os.makedirs(OUT, exist_ok=True)
    r = run(['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
             '-d', OUT, '-cp', ':'.join(cp)] + java)
    for m in re.finditer(r'^' + re.escape(SRC) + r'(\S+\.java):\d+: error: (.*)\n(?:(.*)\n)?(?:.*\n)?(?:\s*symbol:\s*(.*))?', r.stderr, re.M):
        path, msg, sym = m.group(1), m.group(2), m.group(4)
        reasons.setdefault(path, msg + (' ' + sym.strip() if sym and 'cannot find symbol' in msg else ''))
    empty = os.path.join(ROOT, 'target', 'why-empty.txt')
    open(empty, 'w').close()
    r = run(['mvn', '-o', '-B', '-ntp', 'compile', '-Dexcluded.list=' + empty])
    for m in re.finditer(r'file://' + re.escape(COPY) + r'(\S+\.kt):\d+:\d+ (.*)', r.stdout):
        reasons.setdefault(m.group(1), m.group(2))
    classes = {os.path.splitext(os.path.basename(p))[0]: p for p in listed}
    with open(os.path.join(ROOT, 'build', 'excluded-why.txt'), 'w') as f:
        f.write('# Why each file on excluded.txt does not compile yet (written by build/why.py)\n')
        for p in listed:
            why = reasons.get(p)
            if not why:
                text = open(SRC + p, encoding='utf-8', errors='replace').read()
                uses = sorted(n for n in classes if n != os.path.splitext(os.path.basename(p))[0]
                              and re.search(r'\b' + re.escape(n) + r'\b', text))
                why = 'uses listed ' + ', '.join(uses[:6]) if uses else 'fails only beside the listed files'
            f.write(f'{p}: {why}\n')
    run(['mvn', '-o', '-B', '-ntp', 'compile'])


if __name__ == '__main__':
    main()
