/*
 * Turns an exception from a connection step into an ErrorResult holding a BindCode and, for
 * generic codes only, a "ClassName:message" text. Each method first unwraps a ConnectionException
 * to its inner exception when there is one, then asks ExceptionCodes for a numeric code. The GSLB
 * and connection mappers add that number to a base code and look it up. The bind and channel
 * mappers pick from a fixed switch and fall back to an XMPP error code.
 */
package qmyx.stats;

import java.net.UnknownHostException;

final class ErrorMapper {

    static ErrorResult toErrorResult(Exception e) {
        Throwable error = e;
        // Unwraps so the code and text describe the underlying failure rather than the wrapper.
        if (e instanceof ConnectionException) {
            Throwable inner = ((ConnectionException) e).getInnerException();
            if (inner != null) {
                error = inner;
            }
        }
        ErrorResult result = new ErrorResult();
        String message = error.getMessage();
        // The cause's message wins whenever a cause exists, even if that message is null.
        String causeMessage = error.getCause() != null ? error.getCause().getMessage() : message;
        String content = error.getClass().getSimpleName() + ":" + causeMessage;
        int code = ExceptionCodes.getCode(error);
        if (code != 0) {
            // The number is an offset from the GSLB base, e.g. code 105 looks up the BindCode
            // whose value is the base plus 105; if fromCode gives null, the fallback below
            // applies.
            result.code = BindCode.fromCode(BindCode.GSLB_REQUEST_SUCCESS.getCode() + code);
        }
        if (result.code == null) {
            result.code = BindCode.GSLB_TCP_ERR_OTHER;
        }
        // 只有other记录详细的内容
        if (result.code == BindCode.GSLB_TCP_ERR_OTHER) {
            result.message = content;
        }
        return result;
    }

    static ErrorResult toConnectionResult(Exception e) {
        Throwable error = e;
        if (e instanceof ConnectionException) {
            Throwable inner = ((ConnectionException) e).getInnerException();
            if (inner != null) {
                error = inner;
            }
        }
        ErrorResult result = new ErrorResult();
        String message = error.getMessage();
        String causeMessage = error.getCause() != null ? error.getCause().getMessage() : message;
        int code = ExceptionCodes.getCode(error);
        String content = error.getClass().getSimpleName() + ":" + causeMessage;
        if (code != 0) {
            // Uses the same offset lookup, from the CONN_SUCCESS base; a code of 0 from
            // ExceptionCodes maps to CONN_XMPP_ERR instead.
            result.code = BindCode.fromCode(BindCode.CONN_SUCCESS.getCode() + code);
            // A BOSH error whose direct cause is an UnknownHostException gets its own code.
            if (result.code == BindCode.CONN_BOSH_ERR
                    && error.getCause() != null && error.getCause() instanceof UnknownHostException) {
                result.code = BindCode.CONN_BOSH_UNKNOWNHOST;
            }
        } else {
            result.code = BindCode.CONN_XMPP_ERR;
        }
        // Only the catch-all codes carry the text, so specific codes are reported without a
        // message string.
        if (result.code == BindCode.CONN_TCP_ERR_OTHER
                || result.code == BindCode.CONN_XMPP_ERR
                || result.code == BindCode.CONN_BOSH_ERR) {
            result.message = content;
        }
        return result;
    }

    static ErrorResult toBindResult(Exception e) {
        Throwable error = e;
        if (e instanceof ConnectionException) {
            Throwable inner = ((ConnectionException) e).getInnerException();
            if (inner != null) {
                error = inner;
            }
        }
        ErrorResult result = new ErrorResult();
        String message = error.getMessage();
        // Unlike toChannelResult, both the text and the item-not-found check use the cause's
        // message when there is a cause.
        if (error.getCause() != null) {
            message = error.getCause().getMessage();
        }
        int code = ExceptionCodes.getCode(error);
        String content = error.getClass().getSimpleName() + ":" + message;
        switch (code) {
            case 199:
                result.code = BindCode.BIND_TCP_ERR;
                break;
            case 105:
                result.code = BindCode.BIND_TCP_READ_TIMEOUT;
                break;
            case 499:
                result.code = BindCode.BIND_BOSH_ERR;
                if (message != null
                        && message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    result.code = BindCode.BIND_BOSH_ITEM_NOT_FOUND;
                }
                break;
            case 109:
                result.code = BindCode.BIND_TCP_CONNRESET;
                break;
            case 110:
                result.code = BindCode.BIND_TCP_BROKEN_PIPE;
                break;
            default:
                result.code = BindCode.BIND_XMPP_ERR;
                break;
        }
        if (result.code == BindCode.BIND_TCP_ERR
                || result.code == BindCode.BIND_XMPP_ERR
                || result.code == BindCode.BIND_BOSH_ERR) {
            result.message = content;
        }
        return result;
    }

    static ErrorResult toChannelResult(Exception e) {
        Throwable error = e;
        if (e instanceof ConnectionException) {
            Throwable inner = ((ConnectionException) e).getInnerException();
            if (inner != null) {
                error = inner;
            }
        }
        ErrorResult result = new ErrorResult();

        // Uses the error's own message, never the cause's.
        String message = error.getMessage();
        int code = ExceptionCodes.getCode(error);
        String content = error.getClass().getSimpleName() + ":" + message;

        switch (code) {
            case 199:
                result.code = BindCode.CHANNEL_TCP_ERR;
                break;
            case 105:
                result.code = BindCode.CHANNEL_TCP_READTIMEOUT;
                break;
            case 499:
                result.code = BindCode.CHANNEL_BOSH_EXCEPTION;
                if (message != null
                        && message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    result.code = BindCode.CHANNEL_BOSH_ITEMNOTFIND;
                }
                break;
            case 109:
                result.code = BindCode.CHANNEL_TCP_CONNRESET;
                break;
            case 110:
                result.code = BindCode.CHANNEL_TCP_BROKEN_PIPE;
                break;
            default:
                result.code = BindCode.CHANNEL_XMPPEXCEPTION;
                break;
        }
        // Only the generic TCP, XMPP and BOSH codes keep the text.
        if (result.code == BindCode.CHANNEL_TCP_ERR
                || result.code == BindCode.CHANNEL_XMPPEXCEPTION
                || result.code == BindCode.CHANNEL_BOSH_EXCEPTION) {
            result.message = content;
        }
        return result;
    }

    /**
     * Result holder; message stays null unless the mapper chose a generic code.
     */
    static class ErrorResult {
        BindCode code;
        String message;
    }
}
