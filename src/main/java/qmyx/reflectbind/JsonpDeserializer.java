/*
 * Reads a call-shaped value from the parser's lexer and returns it as a JsonpFunction. The value
 * starts with a symbol name, optionally joined to a second symbol with a dot, followed by
 * arguments that parser.parseArgument reads one at a time. Fixed token codes are required after
 * the name and after the arguments; any other token throws ApiJsonException naming the current
 * token. The shared INSTANCE holds no state.
 */
package qmyx.reflectbind;

import java.lang.reflect.Type;

import qmyx.parser.JsonLexer;
import qmyx.parser.JsonParser;
import qmyx.apijson.ApiJsonException;
import qmyx.apijson.JsonpFunction;

public class JsonpDeserializer implements Logger {
    public final static JsonpDeserializer INSTANCE = new JsonpDeserializer();
    @Override
    public <T> T deserialize(JsonParser parser, Type type, Object fieldName) {
        // The parser's lexer must be a JsonLexer, or this cast throws ClassCastException.
        final JsonLexer lexer = (JsonLexer) parser.getLexer();
        String functionName = lexer.scanSymbol(parser.getSymbolTable());

        lexer.nextToken();
        int tokenNow = lexer.token();
        // 函数名带点时拼上下一段
        if (tokenNow == 25) {
            String weakFunctionName = lexer.scanSymbol(parser.getSymbolTable());
            functionName = functionName + "." + weakFunctionName;
            lexer.nextToken();
            tokenNow = lexer.token();
        }
        JsonpFunction fileNameItem = new JsonpFunction(functionName);
        // Any token other than code 10 here aborts, including a token that follows a dotted name.
        if (tokenNow != 10) {
            throw new ApiJsonException("illegal jsonp : " + lexer.tokenName());
        }

        lexer.nextToken();

        // 逐个读取参数
        for (; ; ) {
            Object object = parser.parseArgument();
            fileNameItem.addArgument(object);

            tokenNow = lexer.token();
            if (tokenNow == 16) {
                lexer.nextToken();
                continue;
            }
            break;
        }

        if (tokenNow != 11) {
            throw new ApiJsonException("illegal jsonp : " + lexer.tokenName());
        }

        lexer.nextToken();

        // One optional trailing token of code 24 is consumed, so the caller resumes at the token
        // after it.
        if (lexer.token() == 24) {
            lexer.nextToken();
        }

        // The unchecked cast always returns a JsonpFunction, whatever T the caller expects.
        return (T) fileNameItem;
    }

    @Override
    public int features() {
        return 0;
    }
}
