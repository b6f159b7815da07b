/*
 * Holds state only, with no methods: each instance has a context, handler, executor and three
 * untyped maps, and every instance shares one static object and one static set.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.kh;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager
{
	Context c;
	Handler d;
	ExecutorService e;
	b f;
	kh g;
	Map h;
	Map i;
	Map j;
	static final Object a = new Object();
	/**
	 * Created once when the class loads, so all instances see the same set.
	 */
	static HashSet b = new HashSet<>();
}
