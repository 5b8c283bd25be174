namespace java com.prisadex.thrift

struct MMAdDownload {
  1: string id,
  2: string url
}

struct MMSlotZeroResponse {
  1: list<MMAdDownload> adDownloads
}
