package converter;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

/**
 * Retrofit converter of the cloud API: request entries go out and answers come back as JSON,
 * through fastjson.
 */
public final class JsonConverterFactory extends Retrofit2ConverterFactory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }
}
