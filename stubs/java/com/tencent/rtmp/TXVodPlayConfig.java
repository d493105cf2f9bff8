// Stand-in for the Tencent LiteAV VOD player configuration: the code sets none of its options.
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
