package com.soltazo;

/**
 * A tip category on the watch: its id, name and symbol as the phone sent them.
 */
public class TippingItem {
    private final String id;
    private final String name;
    private final String symbol;

    public TippingItem(String id, String name, String symbol) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }
}
