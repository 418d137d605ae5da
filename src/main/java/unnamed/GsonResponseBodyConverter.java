/*
 * Parses a Retrofit response body into T with the given Gson TypeAdapter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	private final Gson gson;
	private final TypeAdapter<T> adapter;

	GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override
	public T convert(ResponseBody responseBody) throws IOException {
		JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());

		try {
			return adapter.read(jsonReader);
		} finally {
			// The body is closed even when parsing throws.
			responseBody.close();
		}
	}
}
