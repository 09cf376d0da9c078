/*
 * Sends a byte body by HTTP POST and turns the reply into an ApiOutcome. post opens and configures
 * the connection, writeBody streams the body, and readResponse parses a 200 reply as JSON through
 * ApiResponse or wraps any other status in ApiError. Any exception on the way becomes an
 * ErrorResult, and the connection is disconnected in every case.
 */
package app.apk;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class HttpPoster {

    /**
     * HTTP POST 请求（封装连接创建、body写入、响应解析及异常处理）
     */
    public ApiOutcome post(String url, String query, byte[] body, HashMap<String, String> headers) {
        // 初始化连接对象（用于后续断开）
        HttpURLConnection connection = null;
        // 异常兜底：返回错误结果
        ApiOutcome errorOutcome = null;

        try {
            // 1. 初始化链接
            String fullUrl = url + "?" + query;
            // The query is joined after '?' exactly as given; no encoding is applied here.
            URL endpoint = new URL(fullUrl);
            connection = (HttpURLConnection) endpoint.openConnection();

            // 2. 配置连接参数
            connection.setDoInput(true);
            connection.setDoOutput(true);       // 启用 body 写入
            connection.setUseCaches(false);     // 禁用缓存
            connection.setRequestMethod("POST");
            // Both connecting and reading time out after 5 seconds; a timeout is thrown and
            // returned as an ErrorResult.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            // 3. 传输模式
            connection.setFixedLengthStreamingMode(body.length);

            // 4. 配置请求头
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // The fixed-length mode set just before reads body.length, so a null body throws
                // there and is returned as an ErrorResult.
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Set after the caller's headers, so it overrides any Connection value they supplied.
            connection.setRequestProperty("Connection", "close");

            // 5. 执行请求
            System.currentTimeMillis();
            connection.connect();

            // 6. 写入请求body
            writeBody(connection, body);

            // 7. 解析 API 响应
            return readResponse(connection);

        } catch (Exception e) {
            // 异常时返回错误结果
            errorOutcome = new ErrorResult(e);
            return errorOutcome;
        } finally {
            // 资源释放：确保连接关闭
            if (connection != null) {
                // Runs after the return value is built, so readResponse must consume the whole
                // reply first.
                connection.disconnect();
                connection = null;
            }
        }
    }

    /**
     * 写入请求 body
     */
    private void writeBody(HttpURLConnection connection, byte[] body) throws IOException {
        OutputStream outputStream = connection.getOutputStream();
        BufferedOutputStream bufferedStream = new BufferedOutputStream(outputStream);
        bufferedStream.write(body);
        bufferedStream.flush();
        // Closing the buffered stream also closes the connection's output stream, ending the
        // fixed-length body.
        bufferedStream.close();
    }

    /**
     * 读取并解析 API 响应（区分成功/错误状态码）
     */
    private ApiOutcome readResponse(HttpURLConnection connection) throws IOException, JSONException {
        // Only 200 counts as success; other 2xx codes such as 204 take the ApiError branch.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // 读取成功响应
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF8));
            StringBuilder responseBuilder = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so a multi-line body is joined without separators
                // before parsing.
                responseBuilder.append(line);
            }

            // 转换为 API 响应对象
            String responseString = responseBuilder.toString();
            reader.close(); // 关闭读取流
            // A JSONException here reaches post and is returned as an ErrorResult.
            return ApiResponse.fromJson(responseString);
        } else {
            // 处理错误响应
            int errorCode = connection.getResponseCode();
            String errorMessage = connection.getResponseMessage();
            return new ApiError(errorCode, errorMessage);
        }
    }
}
