// Stand-in for Mojang's DynamicOps: how codecs build and read one data format (JSON, NBT).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createLong(long value);

    T createFloat(float value);

    T createDouble(double value);

    T createBoolean(boolean value);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    /** Each reader throws IllegalArgumentException when the input is not of that shape. */
    String getStringValue(T input);

    Number getNumberValue(T input);

    boolean getBooleanValue(T input);

    List<T> getList(T input);

    Map<String, T> getMap(T input);
}
