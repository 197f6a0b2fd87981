/*
 * Value holder for one flagged app: its package name, its label, the risky permissions it
 * requests, and whether any of them is dangerous.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import java.util.List;

/**
 * An installed app that requests risky permissions.
 */
public class AppProblem implements IProblem
{
    private final String _packageName;
    private final String _appName;
    private final List<String> _permissions;
    private final boolean _dangerous;

    public AppProblem(String packageName, String appName, List<String> permissions, boolean dangerous)
    {
        _packageName = packageName;
        _appName = appName;
        // The permission list is kept as given, not copied.
        _permissions = permissions;
        _dangerous = dangerous;
    }

    @Override
    public boolean isDangerous() { return _dangerous; }

    @Override
    public String getPackageName() { return _packageName; }

    @Override
    public String getAppName() { return _appName; }

    @Override
    public List<String> getPermissions() { return _permissions; }
}
