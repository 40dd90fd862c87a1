package com.dorrorel.encryption;

public final class R {
}
