// Stand-in for Minecraft 1.21.1's ByteBufCodecs: var-ints, booleans, id-mapped values and length-limited UTF-8 strings.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        public Boolean decode(ByteBuf buffer) {
            return buffer.readBoolean();
        }

        public void encode(ByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };
    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            for (int shift = 0; shift < 35; shift += 7) {
                byte part = buffer.readByte();
                value |= (part & 0x7F) << shift;
                if ((part & 0x80) == 0) return value;
            }
            throw new IllegalStateException("VarInt too big");
        }

        public void encode(ByteBuf buffer, Integer value) {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte(rest & 0x7F | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        }
    };
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            public String decode(ByteBuf buffer) {
                int bytes = VAR_INT.decode(buffer);
                // Failures throw IllegalStateException here, where Minecraft throws Netty's
                // DecoderException. There is also no separate check for a negative length, which
                // Minecraft rejects.
                if (bytes > maxLength * 3) throw new IllegalStateException("String is " + bytes + " bytes, over " + maxLength * 3);
                String value = buffer.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
                if (value.length() > maxLength) throw new IllegalStateException("String is " + value.length() + " long, over " + maxLength);
                return value;
            }

            public void encode(ByteBuf buffer, String value) {
                if (value.length() > maxLength) throw new IllegalStateException("String is " + value.length() + " long, over " + maxLength);
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                VAR_INT.encode(buffer, bytes.length);
                buffer.writeBytes(bytes);
            }
        };
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> idLookup, ToIntFunction<T> idGetter) {
        return new StreamCodec<>() {
            public T decode(ByteBuf buffer) {
                return idLookup.apply(VAR_INT.decode(buffer));
            }

            public void encode(ByteBuf buffer, T value) {
                VAR_INT.encode(buffer, idGetter.applyAsInt(value));
            }
        };
    }
}
