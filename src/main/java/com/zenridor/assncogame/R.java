package com.zenridor.assncogame;

public final class R {

    private R()
    {
    }
}
