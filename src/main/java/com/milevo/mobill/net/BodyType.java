package com.milevo.mobill.net;

/**
 * Request body forms: NORMAL is a URL-encoded form, JSON a JSON document.
 */
enum BodyType {
    NORMAL,
    JSON
}
