/*
 * Wraps a single insertion-ordered set, so menaces keep the order the scan found them in, and
 * getSet returns that live set.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The menaces found by the last monitor scan, kept by AntivirusActivity.
 */
public class MenacesCacheSet
{
    private final Set<IProblem> _set = new LinkedHashSet<IProblem>();

    public int getItemCount() { return _set.size(); }

    public Set<IProblem> getSet() { return _set; }
}
