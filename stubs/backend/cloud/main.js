// Cloud code of the stand-in for the app's Parse backend: every answer is computed from the
// stored objects and the call's parameters.
'use strict';
const crypto = require('crypto');

const MASTER = { useMasterKey: true };
const NETWORKS = ['fb', 'vk', 'tw'];

// Each new user is a customer with a Customer object of its own for the profile.
Parse.Cloud.beforeSave(Parse.User, async req => {
  if (req.original || req.object.get('customer')) return;
  const customer = new Parse.Object('Customer');
  await customer.save(null, MASTER);
  req.object.set('type', 'customer');
  req.object.set('customer', customer);
});

Parse.Cloud.afterSave(Parse.User, async req => {
  if (req.original || !req.object.get('customer')) return;
  const customer = Parse.Object.extend('Customer').createWithoutData(req.object.get('customer').id);
  customer.setACL(new Parse.ACL(req.object));
  await customer.save(null, MASTER);
});

// A card saved by a signed-in user is that user's own.
Parse.Cloud.beforeSave('Card', req => {
  if (!req.original && req.user && !req.object.getACL()) req.object.setACL(new Parse.ACL(req.user));
});

async function companyOf(qrCode) {
  const company = await new Parse.Query('Company').equalTo('qrCode', qrCode).first(MASTER);
  if (!company) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No company for this code');
  return company;
}

Parse.Cloud.define('share_info', async req => {
  const company = await companyOf(req.params.qrCode);
  const discounts = company.get('discounts') || {};
  return {
    text: company.get('shareText'),
    qrCode: company.get('qrCode'),
    discounts: { fb: discounts.fb || 0, vk: discounts.vk || 0, tw: discounts.tw || 0 },
  };
});

Parse.Cloud.define('share', async req => {
  const company = await companyOf(req.params.qrCode);
  const discounts = company.get('discounts') || {};
  const networks = NETWORKS.filter(network => (req.params.discounts || []).includes(network));
  const share = new Parse.Object('Share');
  share.set({
    company,
    networks,
    discount: networks.reduce((sum, network) => sum + (discounts[network] || 0), 0),
  });
  if (req.user) share.set('user', req.user);
  await share.save(null, MASTER);
  return {
    serviceCode: share.id.toUpperCase(),
    time: share.createdAt,
    discount: share.get('discount'),
    imageUrl: company.get('imageUrl'),
  };
});

Parse.Cloud.define('register_for_event', async req => {
  const event = await new Parse.Query('Event').equalTo('qrCode', req.params.qrCode).first(MASTER);
  if (!event) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No event for this code');
  if (!req.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Sign in to register');
  const user = await req.user.fetch(MASTER);
  const customer = user.get('customer') && await user.get('customer').fetch(MASTER);
  if (!customer || !customer.get('name') || !customer.get('phoneNumber') || !customer.get('email')) {
    throw new Parse.Error(Parse.Error.SCRIPT_FAILED, 'Incomplete Profile');
  }
  event.relation('participants').add(user);
  await event.save(null, MASTER);
  return { title: event.get('title'), description: event.get('description'), image: event.get('imageUrl') };
});

// A VK account belongs to the user whose vkId it is; vkToken tells that it is linked.
function vkIdOf(params) {
  if (!params.userId || !params.accessToken) {
    throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'userId and accessToken are required');
  }
  return String(params.userId);
}

function setVkToken(user, params) {
  user.set({ vkId: vkIdOf(params), vkToken: params.accessToken, vkTokenExpiresIn: Number(params.expiresIn) || 0 });
}

function newToken() {
  return crypto.randomBytes(16).toString('hex');
}

// Signs in the user of this VK id, made at its first sign-in, with a new session.
Parse.Cloud.define('vk_login_with_token', async req => {
  const vkId = vkIdOf(req.params);
  let user = await new Parse.Query(Parse.User).equalTo('vkId', vkId).first(MASTER);
  if (!user) {
    user = new Parse.User();
    user.set({ username: `vk_${vkId}_${newToken().slice(0, 8)}`, password: newToken() });
  }
  setVkToken(user, req.params);
  await user.save(null, MASTER);
  const session = new Parse.Object('_Session');
  session.set({
    user,
    sessionToken: `r:${newToken()}`,
    expiresAt: new Date(Date.now() + 365 * 24 * 3600 * 1000),
    createdWith: { action: 'login', authProvider: 'vkontakte' },
    restricted: false,
  });
  await session.save(null, MASTER);
  return { sessionToken: session.get('sessionToken') };
});

Parse.Cloud.define('vk_link_user', async req => {
  if (!req.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'No current user');
  const owner = await new Parse.Query(Parse.User).equalTo('vkId', vkIdOf(req.params))
    .notEqualTo('objectId', req.user.id).first(MASTER);
  if (owner) throw new Parse.Error(Parse.Error.ACCOUNT_ALREADY_LINKED, 'This VK account belongs to another user');
  setVkToken(req.user, req.params);
  await req.user.save(null, MASTER);
  return true;
});

Parse.Cloud.define('vk_unlink_user', async req => {
  if (!req.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'No current user');
  req.user.unset('vkId');
  req.user.unset('vkToken');
  req.user.unset('vkTokenExpiresIn');
  await req.user.save(null, MASTER);
  return true;
});
