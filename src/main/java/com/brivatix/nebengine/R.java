package com.brivatix.nebengine;

public final class R {
}
