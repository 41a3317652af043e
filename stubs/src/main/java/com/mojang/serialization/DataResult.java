// Stand-in for DataFixerUpper's DataResult: a success holding a value or an error holding a message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Supplier;

public sealed interface DataResult<R> {
    static <R> DataResult<R> success(R result) { return new Success<>(result); }
    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message); }

    Optional<R> result();
    Optional<Error<R>> error();

    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() { return Optional.of(value); }
        public Optional<Error<R>> error() { return Optional.empty(); }
    }

    /**
     * Unlike DataFixerUpper's Error, this record holds no partial result or lifecycle.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        public Optional<R> result() { return Optional.empty(); }
        public Optional<Error<R>> error() { return Optional.of(this); }
    }
}
