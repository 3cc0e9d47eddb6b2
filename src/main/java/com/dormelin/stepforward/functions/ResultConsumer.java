package com.dormelin.stepforward.functions;

import io.reactivex.functions.Consumer;

/** An RxJava Consumer for results and errors. */
public interface ResultConsumer<T> extends Consumer<T> {
}
