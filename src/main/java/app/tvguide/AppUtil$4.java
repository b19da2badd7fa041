package app.tvguide;

final class AppUtil$4 {}
