#!/usr/bin/env python3
"""git merge driver for build/excluded.txt: a file stays listed only where both sides list it.
Set up once per clone:  git config merge.excluded-list.driver 'python3 build/merge_list.py %O %A %B'"""
import sys
_, ours, theirs = sys.argv[1:4]
keep = set(open(ours).read().split()) & set(open(theirs).read().split())
open(ours, 'w').writelines(p + '\n' for p in sorted(keep))
