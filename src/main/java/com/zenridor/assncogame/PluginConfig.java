package com.zenridor.assncogame;

public class PluginConfig
{
    // Read by Utils.Log: logging is on unless this is cleared.
    public static boolean OpenLog = true;
}
