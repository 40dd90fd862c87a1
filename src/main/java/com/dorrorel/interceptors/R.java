package com.dorrorel.interceptors;

public final class R {
}
