// Stands in for the app's Parse backend: parse-server on a local PostgreSQL, files on disk,
// facebook/twitter sign-in accepted without any outside service, cloud code in
// cloud/main.js. Started by start.sh.
'use strict';
const path = require('path');
const fs = require('fs');

// The files adapter and parse-server's logs write to the current directory.
const DATA_DIR = process.env.PARSE_DATA_DIR || path.join(__dirname, 'data');
fs.mkdirSync(DATA_DIR, { recursive: true });
process.chdir(DATA_DIR);

const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const PORT = parseInt(process.env.PARSE_PORT || '1337', 10);
const HOST = '127.0.0.1';
const SERVER_URL = `http://${HOST}:${PORT}/parse`;

// Accepts any auth data: the sign-in stand-ins of the app reach no outside service.
const offlineAuth = {
  validateAuthData: () => Promise.resolve(),
  validateAppId: () => Promise.resolve(),
  validateOptions: () => {},
};
// The built-in twitter adapter's beforeFind asks twitter itself; it is not an overridable key.
require('parse-server/lib/Adapters/Auth/twitter').default.beforeFind = async () => {};

// On PostgreSQL a query on a column that does not exist yet fails, so the classes and columns
// that the app and the cloud code read are made at start (only what is missing).
const SCHEMA = {
  _User: { type: 'String', customer: ['Pointer', 'Customer'], vkId: 'String', vkToken: 'String', vkTokenExpiresIn: 'Number' },
  Customer: { name: 'String', phoneNumber: 'String', email: 'String', avatar: 'String' },
  Company: { name: 'String', qrCode: 'String', shareText: 'String', discounts: 'Object', imageUrl: 'String' },
  Place: { title: 'String', description: 'String', address: 'String', phoneNumber: 'String', region: 'String', images: 'Array', company: ['Pointer', 'Company'] },
  Card: { title: 'String', number: 'String', encoding: 'String', notes: 'String' },
  Event: { title: 'String', description: 'String', imageUrl: 'String', qrCode: 'String', participants: ['Relation', '_User'] },
  Share: { company: ['Pointer', 'Company'], user: ['Pointer', '_User'], networks: 'Array', discount: 'Number' },
};

async function ensureSchema(Parse) {
  for (const [className, fields] of Object.entries(SCHEMA)) {
    const schema = new Parse.Schema(className);
    let existing = null;
    try {
      existing = await schema.get();
    } catch (e) {
      if (e.code !== Parse.Error.INVALID_CLASS_NAME) throw e;
    }
    let changed = false;
    for (const [name, spec] of Object.entries(fields)) {
      if (existing && existing.fields[name]) continue;
      const [type, targetClass] = Array.isArray(spec) ? spec : [spec];
      schema.addField(name, type, targetClass ? { targetClass } : {});
      changed = true;
    }
    if (!existing) await schema.save();
    else if (changed) await schema.update();
  }
}

const config = {
  appId: process.env.PARSE_APP_ID || 'uprom',
  masterKey: process.env.PARSE_MASTER_KEY || 'uprom-master-key',
  masterKeyIps: ['127.0.0.1', '::1', '::ffff:127.0.0.1'],
  databaseURI: process.env.PARSE_DATABASE_URI,
  serverURL: SERVER_URL,
  publicServerURL: SERVER_URL,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  filesAdapter: new FSFilesAdapter(),
  allowClientClassCreation: true,
  fileUpload: { enableForPublic: true, enableForAnonymousUser: true, enableForAuthenticatedUser: true },
  auth: { facebook: offlineAuth, twitter: offlineAuth },
  encodeParseObjectInCloudFunction: true,
  logLevel: process.env.PARSE_LOG_LEVEL || 'info',
};

async function main() {
  const server = new ParseServer(config);
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  await ensureSchema(global.Parse);
  const http = await new Promise((resolve, reject) => {
    const h = app.listen(PORT, HOST, () => resolve(h));
    h.on('error', reject);
  });
  console.log(`parse-server listening on ${SERVER_URL}`);
  if (process.env.PARSE_PID_FILE) fs.writeFileSync(process.env.PARSE_PID_FILE, String(process.pid));
  const shutdown = () => {
    http.close(() => process.exit(0));
    setTimeout(() => process.exit(0), 2000).unref();
  };
  process.on('SIGTERM', shutdown);
  process.on('SIGINT', shutdown);
}

main().catch(err => {
  console.error('parse-server failed to start:', err);
  process.exit(1);
});
